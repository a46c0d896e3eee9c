package es.melsalio.clubmartia.menu;

/**
 * One tile of the home menu: background colour, title, screen key and icon.
 */
public class MenuItem {

    private String color;
    private String title;
    private String key;
    private int icon;

    public MenuItem(String color, String title, String key, int icon) {
        this.color = color;
        this.title = title;
        this.key = key;
        this.icon = icon;
    }
}
