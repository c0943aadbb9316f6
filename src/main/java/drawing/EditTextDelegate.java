package drawing;

import app.figure2.Figure;

/**
 * Placeholder figure for "no figure in progress": it draws nothing and hits nothing.
 */
public final class EditTextDelegate extends Figure {
}
