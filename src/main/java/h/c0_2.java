package h;

/** MenuPresenter.Callback under its R8 name: h = onCloseMenu, q = onOpenSubMenu. */
public interface c0_2 {
    void h(p_2 menu, boolean allMenusAreClosing);

    boolean q(p_2 subMenu);
}
