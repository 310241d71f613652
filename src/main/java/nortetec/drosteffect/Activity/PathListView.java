package nortetec.drosteffect.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollageHelper;
import unnamed.ShapeSet;

/**
 * The settings screen's chooser of a clip-art shape: one row per shape of every category, "Category n".
 */
public class PathListView extends ListView
{
	/** The category and shape the screen shows, set from the effect. */
	public int path = 0, selection = 0;
	/** The category and shape to keep: those shown, or the row the user picked since. */
	public int base = 0, length = 0;
	private int shownPath = -1, shownSelection = -1;
	private final List<int[]> rows = new ArrayList<>();

	public PathListView(Context context)
	{
		this(context, null);
	}

	public PathListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		List<String> names = new ArrayList<>();
		ShapeSet[] sets = CollageHelper.getShapeSets();
		for (int c = 0; c < sets.length; c++)
			for (int s = 0; s < sets[c].shapeCount; s++)
			{
				rows.add(new int[] { c, s });
				names.add(sets[c].name + " " + (s + 1));
			}
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
		// path and selection are plain fields, so the list catches up with them before it is drawn
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				if (path != shownPath || selection != shownSelection)
					show();
				return true;
			}
		});
	}

	private void show()
	{
		shownPath = base = path;
		shownSelection = length = selection;
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i)[0] == path && rows.get(i)[1] == selection)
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
		shownPath = base = path = rows.get(position)[0];
		shownSelection = length = selection = rows.get(position)[1];
		return super.performItemClick(view, position, id);
	}
}
