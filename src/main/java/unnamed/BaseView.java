package unnamed;

/**
 * Base of views drawn by hand onto another view's canvas; selected ones show their handles.
 */
public class BaseView
{
	public boolean selected = false;
}
