package unnamed;

import android.graphics.Matrix;

/**
 * A picture placed on a canvas by a committed scale, rotation and translation, plus the pending
 * ones of a gesture in progress.
 */
public class Sprite
{
	public float width, height;
	private final Matrix scale = new Matrix(), rotate = new Matrix(), translate = new Matrix();
	private final Matrix pendingScale = new Matrix(), pendingRotate = new Matrix(), pendingTranslate = new Matrix();
	private final State state = new State();

	public static class State
	{
		private boolean locked = false;

		public boolean isLocked()
		{
			return locked;
		}

		public void setLocked(boolean locked)
		{
			this.locked = locked;
		}
	}

	public Sprite(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public State getState()
	{
		return state;
	}

	/** Scale and rotation about the sprite's centre, then translation, pending ones included. */
	public Matrix getMatrix()
	{
		Matrix m = new Matrix();
		m.postTranslate(-width / 2, -height / 2);
		m.postConcat(getScale());
		m.postConcat(getRotate());
		m.postTranslate(width / 2, height / 2);
		m.postConcat(getTranslate());
		return m;
	}

	public Matrix getScale()
	{
		Matrix m = new Matrix(scale);
		m.postConcat(pendingScale);
		return m;
	}

	public Matrix getRotate()
	{
		Matrix m = new Matrix(rotate);
		m.postConcat(pendingRotate);
		return m;
	}

	public Matrix getTranslate()
	{
		Matrix m = new Matrix(translate);
		m.postConcat(pendingTranslate);
		return m;
	}

	public void applyScale(Matrix m)
	{
		pendingScale.set(m);
	}

	public void applyRotate(Matrix m)
	{
		pendingRotate.set(m);
	}

	public void applyTranslate(Matrix m)
	{
		pendingTranslate.set(m);
	}

	/** Makes m the committed scale; the caller then clears the pending one. */
	public void commitScale(Matrix m)
	{
		scale.set(m);
	}

	public void commitRotate(Matrix m)
	{
		rotate.set(m);
	}

	public void commitTranslate(Matrix m)
	{
		translate.set(m);
	}
}
