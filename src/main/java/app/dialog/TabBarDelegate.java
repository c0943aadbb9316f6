package app.dialog;

/** Delegate of an FMSTabBar (the bar never calls it). */
public interface TabBarDelegate {
}
