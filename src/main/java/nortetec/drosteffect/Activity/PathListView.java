package nortetec.drosteffect.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Effect;

/**
 * The settings screen's chooser of the edited effect's shape: one row per shape of every category, "Category n".
 */
public class PathListView extends ListView
{
	/** The category and shape the screen shows, set from the effect. */
	public int category = 0, shape = 0;
	/** The category and shape to keep: those shown, or the row the user picked since. */
	public int chosenCategory = 0, chosenShape = 0;
	private int shownCategory = -1, shownShape = -1;
	private final List<int[]> rows = new ArrayList<>();

	public PathListView(Context context)
	{
		this(context, null);
	}

	public PathListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		// category and shape are plain fields, so the list catches up with them before it is drawn
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				if (category != shownCategory || shape != shownShape)
					show();
				return true;
			}
		});
	}

	/** Fills the rows from the catalogue of the effect edited: one per shape of each of its categories. */
	public void setEffect(Effect effect)
	{
		List<String> names = new ArrayList<>();
		String[] categories = effect.getCategoryNames();
		for (int c = 0; categories != null && c < categories.length; c++)
			for (int s = 0; s < effect.getShapeCount(c); s++)
			{
				rows.add(new int[] { c, s });
				names.add(categories[c] + " " + (s + 1));
			}
		setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
	}

	private void show()
	{
		shownCategory = chosenCategory = category;
		shownShape = chosenShape = shape;
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i)[0] == category && rows.get(i)[1] == shape)
			{
				setItemChecked(i, true);
				setSelection(i);
				return;
			}
		clearChoices();
	}

	@Override
	public boolean performItemClick(View view, int position, long id)
	{
		shownCategory = chosenCategory = category = rows.get(position)[0];
		shownShape = chosenShape = shape = rows.get(position)[1];
		return super.performItemClick(view, position, id);
	}
}
