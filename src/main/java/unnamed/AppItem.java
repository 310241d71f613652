package unnamed;

/**
 * One app of the "more apps" list: its name, store link, maker's link and icon address.
 */
public class AppItem
{
	private String name;
	private String link;
	private String accountLink;
	private String iconUrl;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public void setAccountLink(String accountLink)
	{
		this.accountLink = accountLink;
	}

	public String getIconUrl()
	{
		return iconUrl;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}
}
