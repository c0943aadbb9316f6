/*
 * Debounced click handler for the edit toolbar, with the action picked by kind: 0 toggles a tool's
 * popup, 1 undoes and 2 redoes the last change on the shown page's FigureHistory, and any other
 * kind toggles the billing manager's drawer and saves the edit history. Undo and redo match
 * versions of a figure by createdTime, move a copy between the undo and redo stacks, and swap the
 * matching entry in the on-screen list. Both then restore or clear selection from the new top of
 * the undo stack, redraw, and refresh the buttons.
 */
package app.figure;

import android.view.View;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import app.core.AppLog;
import app.dialog.ClickDebouncer;
import app.figure2.Figure;

import billing.BillingManager;

import drawing.DrawingSurface;
import drawing.EditTextDelegate;

import java.util.ArrayList;
import java.util.List;

import pdf.view.PageView2;

public final class UndoRedoClickListener extends ClickDebouncer {
    public final int kind;
    public final EditToolbar owner;

    public UndoRedoClickListener(EditToolbar owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDebouncedClick(View view) {
        switch (kind) {
            case 0:
                // The button's tag must hold an integer string; otherwise parseInt throws.
                int tag = Integer.parseInt(view.getTag().toString());
                owner.select(tag);
                // Pressing the tool that is already selected toggles its popup: it is dismissed if
                // showing, otherwise created on first use and shown.
                if (owner.selectedTag == tag) {
                    if (owner.popup != null && owner.popup.isShowing()) {
                        owner.popup.dismiss();
                        // This break skips the assignment to selectedTag below, which already
                        // equals tag on this path.
                        break;
                    } else {
                        if (owner.popup == null) {
                            // createPopup is expected to set owner.popup, because the isShowing
                            // call right after it dereferences the field.
                            EditToolbar.createPopup(owner);
                        }

                        if (!owner.popup.isShowing()) {
                            owner.showPopup(view, tag);
                        } else {
                            owner.popup.dismiss();
                        }
                        break;
                    }
                } else {
                    // Switching to another tool closes any open popup and then opens one for the
                    // new tool.
                    if (owner.popup != null && owner.popup.isShowing()) {
                        owner.popup.dismiss();
                    }

                    if (owner.popup == null) {
                        EditToolbar.createPopup(owner);
                    }

                    if (!owner.popup.isShowing()) {
                        owner.showPopup(view, tag);
                    }
                }

                // Recording the tag lets the next press of the same button take the toggle path
                // above.
                owner.selectedTag = tag;
                break;
            case 1:
                // Undo acts on the page currently displayed. The delete button is hidden and the
                // surface's current figure is reset to a fresh EditTextDelegate before the history
                // is changed.
                PageView2 returnedPage = (PageView2) ((PdfViewerFragment) (owner.owner)).pdfView.getDisplayedView();
                final DrawingSurface currentEditingSurface = returnedPage.getPdfEditingSurface();
                currentEditingSurface.hideDeleteButton();
                currentEditingSurface.currentFigure = new EditTextDelegate();
                Figure lastUndoneFigure;
                Figure figure1;
                FigureHistory history1 = currentEditingSurface.figures;
                List undoStack = history1.undoStack;
                int size = undoStack.size();
                ArrayList currentStackToShowOnScreen = history1.figures;
                List backup = history1.backup;
                List redo = history1.redoStack;

                // With two or more undo entries, an earlier version of the top figure may still
                // sit lower in the stack; with exactly one entry, only the backup snapshot can
                // hold one.
                if (size > 1) {
                    lastUndoneFigure = (Figure) undoStack.get(size - 1);//last available figure from undo stack
                    // Undoing an erase puts a copy(true) of the figure back on screen and stores
                    // another copy(true) for redo.
                    if (lastUndoneFigure.hidden) {//undone figure was erased(hidden)
                        currentStackToShowOnScreen.add(lastUndoneFigure.copy(true));
                        redo.add(lastUndoneFigure.copy(true));
                    } else {
                        //find the previous version of the figure in the undo stack
                        figure1 = null;
                        // Searches down from just below the top for the nearest earlier entry with
                        // the same createdTime. Example: undo stack [A1, B1, A2] with A2 on top
                        // skips A2 itself, checks B1, and finds A1 at index 0.
                        for (int a = undoStack.size() - 2; a >= 0; --a) {
                            Figure undoFigure = (Figure) undoStack.get(a);
                            if (undoFigure.createdTime == lastUndoneFigure.createdTime) {
                                figure1 = undoFigure.copy(false);
                                break;
                            }
                        }
                        if (figure1 != null) {
                            //make current figure to redo stack
                            for (int a = 0; a < currentStackToShowOnScreen.size(); ++a) {
                                Figure currentFigure = (Figure) currentStackToShowOnScreen.get(a);
                                if (currentFigure.createdTime == lastUndoneFigure.createdTime) {
                                    redo.add(currentFigure.copy(false));
                                    currentStackToShowOnScreen.remove(a);
                                    break;
                                }
                            }
                            //return previous version of the figure
                            currentStackToShowOnScreen.add(figure1);

                        } else {
                            // No earlier version exists in the undo stack, so the snapshot from
                            // commit is tried. The loop has no break, so the last match in backup
                            // wins.
                            Figure backupFigure = null;
                            List backupStack = backup;
                            for (int a = 0; a < backupStack.size(); ++a) {
                                if (((Figure) backupStack.get(a)).createdTime == lastUndoneFigure.createdTime) {
                                    backupFigure = ((Figure) backupStack.get(a)).copy(false);
                                }
                            }
                            if (backupFigure != null) {
                                //make current figure to redo stack
                                for (int a = 0; a < currentStackToShowOnScreen.size(); ++a) {
                                    Figure currentFigure = (Figure) currentStackToShowOnScreen.get(a);
                                    // backupFigure carries the same createdTime as
                                    // lastUndoneFigure, so this finds the same shown figure as the
                                    // other branches.
                                    if (currentFigure.createdTime == backupFigure.createdTime) {
                                        redo.add(currentFigure.copy(false));
                                        currentStackToShowOnScreen.remove(a);
                                        break;
                                    }
                                }
                                //return figure from backup stack
                                currentStackToShowOnScreen.add(backupFigure);
                            } else {
                                //simply add figure to redo stack and remove from current stack
                                for (int a = 0; a < currentStackToShowOnScreen.size(); ++a) {
                                    Figure currentFigure = (Figure) currentStackToShowOnScreen.get(a);
                                    if (currentFigure.createdTime == lastUndoneFigure.createdTime) {
                                        redo.add(currentFigure.copy(false));
                                        currentStackToShowOnScreen.remove(a);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    //remove last undo element
                    undoStack.remove(size - 1);

                } else {
                    // A single undo entry is compared only against backup, and every branch below
                    // removes it. An empty undo stack changes no list, but selection handling and
                    // redraw still run.
                    if (size > 0) {
                        lastUndoneFigure = (Figure) undoStack.get(0);//last available figure
                        Figure backupFigure = null;
                        // As above, this loop has no break, so the last matching backup entry is
                        // used.
                        for (int a = 0; a < backup.size(); ++a){
                            if (((Figure) backup.get(a)).createdTime == lastUndoneFigure.createdTime) {
                                backupFigure = ((Figure) backup.get(a)).copy(false);
                            }
                        }

                        // Which branch runs is decided by the top entry's hidden flag and whether
                        // backup holds a version of it.
                        if (!lastUndoneFigure.hidden) {
                            if (backupFigure != null) {
                                //make current figure to redo stack
                                for (int a = 0; a < currentStackToShowOnScreen.size(); ++a) {
                                    Figure currentFigure = (Figure) currentStackToShowOnScreen.get(a);
                                    if (currentFigure.createdTime == lastUndoneFigure.createdTime) {
                                        redo.add(currentFigure.copy(false));
                                        currentStackToShowOnScreen.remove(a);
                                        break;
                                    }
                                }
                                //return figure from backup stack
                                currentStackToShowOnScreen.add(backupFigure);
                                //remove last undo element
                                undoStack.remove(0);
                            } else {

                                // With no version in backup, the undo entry itself is copied to
                                // redo, not the shown figure, and the figure is removed from
                                // screen.
                                redo.add(lastUndoneFigure.copy(false));
                                for (int a = 0; a < currentStackToShowOnScreen.size(); ++a) {
                                    if (((Figure) currentStackToShowOnScreen.get(a)).createdTime == lastUndoneFigure.createdTime) {
                                        currentStackToShowOnScreen.remove(a);
                                        break;
                                    }
                                }
                                //remove last undo element
                                undoStack.remove(0);
                            }
                        } else {
                            // return erased figure back
                            currentStackToShowOnScreen.add(lastUndoneFigure.copy(true));
                            // Undoing the only recorded erase restores the figure on screen and
                            // mirrors it into redo.
                            redo.add(lastUndoneFigure.copy(true));
                            //remove last undo element
                            undoStack.remove(0);
                        }
                    }

                }
                {
                    //============printing==========
                    AppLog.verbose("IN arrays : =============================");
                    for (int i = 0; i < redo.size(); i++) {
                        AppLog.verbose("redo =:" + ((Figure) (redo.get(i))).toString());
                    }
                    for (int i = 0; i < undoStack.size(); i++) {
                        AppLog.verbose("undoStack =:" + ((Figure) (undoStack.get(i))).toString());
                    }
                    for (int i = 0; i < currentStackToShowOnScreen.size(); i++) {
                        AppLog.verbose("currentStackToShowOnScreen =:" + ((Figure) (currentStackToShowOnScreen.get(i))).toString());
                    }
                    AppLog.verbose("------ : =============================");

                }

                // Selection is restored from the new top of the undo stack. If that entry is
                // flagged selected, the delete button is shown for it and every shown figure with
                // the same createdTime is selected; otherwise all selection is cleared.
                Figure oldFigure = null;
                List lastUndoStack = history1.undoStack;
                oldFigure = lastUndoStack.size() > 0 ? (Figure) (lastUndoStack.get(lastUndoStack.size() - 1)) : null;
                if (oldFigure != null && oldFigure.selected) {
                    currentEditingSurface.showDeleteButton(oldFigure);
                    history1.markSelected(oldFigure);
                }
                else {

                    currentEditingSurface.hideDeleteButton();
                    history1.clearSelection();
                }
                // Redraws the surface after the lists change, and then lets the fragment refresh
                // the undo and redo buttons from the new stack sizes.
                currentEditingSurface.invalidate();
                ((PdfViewerFragment) (owner.owner)).updateUndoRedoButtons();
                return;
            case 2:
                // Redo prepares the displayed page the same way undo does before touching the
                // history.
                PageView2 returnedPage2 = (PageView2) ((PdfViewerFragment) (owner.owner)).pdfView.getDisplayedView();
                final DrawingSurface currentEditingSurface2 = (DrawingSurface) returnedPage2.getPdfEditingSurface();
                currentEditingSurface2.hideDeleteButton();
                currentEditingSurface2.currentFigure = new EditTextDelegate();
                Figure lastRedoFigure;
                Figure oldFigure1;
                FigureHistory history2 = currentEditingSurface2.figures;
                List redoStack = history2.redoStack;
                int size2 = redoStack.size();
                List currentStackToShowOnScreen1 = history2.figures;
                List undoStack1 = history2.undoStack;
                // Redo takes the most recent redo entry; an empty redo stack leaves all three
                // lists unchanged.
                if (size2 > 0) {
                    lastRedoFigure = (Figure) redoStack.get(size2 - 1);
                    // Redoing an erase removes the figure from screen again and records a
                    // copy(true) on the undo stack. The redo entry is popped only when a matching
                    // shown figure is found; otherwise it stays on the stack.
                    if (lastRedoFigure.hidden) {//redone figure was erased(hidden)

                        //current figure
                        for (int a = 0; a < currentStackToShowOnScreen1.size(); ++a) {
                            Figure currentFigure = (Figure) currentStackToShowOnScreen1.get(a);
                            if (currentFigure.createdTime == lastRedoFigure.createdTime) {
                                undoStack1.add(currentFigure.copy(true));
                                currentStackToShowOnScreen1.remove(a);
                                redoStack.remove(size2 - 1);
                                break;
                            }
                        }

                    } else {
                        //take last figure from redo stack

                        //current figure
                        oldFigure1 = null;
                        List currentFigures = currentStackToShowOnScreen1;
                        for (int a = 0; a < currentFigures.size(); ++a) {
                            Figure curreFig = (Figure) currentFigures.get(a);
                            if (curreFig.createdTime == lastRedoFigure.createdTime) {
                                // The redo entry object itself is put on screen and a copy of it
                                // is pushed to undo, so the shown figure and the undo record are
                                // separate objects.
                                oldFigure1 = curreFig;
                                //replace the current version with the redone one
                                undoStack1.add(lastRedoFigure.copy(false));
                                currentFigures.remove(a);
                                currentFigures.add(lastRedoFigure);
                                break;
                            }
                        }
                        // When no shown figure matches, for example one that undo removed
                        // entirely, a copy of the redo entry is added back to the screen and
                        // another copy goes to undo.
                        if (oldFigure1 == null) {
                            Figure newFigure = lastRedoFigure.copy(false);
                            currentFigures.add(newFigure);
                            undoStack1.add(lastRedoFigure.copy(false));
                        }
                        // Unlike the erase branch, this pop happens whether or not a shown figure
                        // matched.
                        redoStack.remove(size2 - 1);

                    }
                }
                {
                    //============printing at redo==========
                    AppLog.verbose("IN arrays : =============================");
                    for (int i = 0; i < redoStack.size(); i++) {
                        AppLog.verbose("redo =:" + ((Figure) (redoStack.get(i))).toString());
                    }
                    for (int i = 0; i < undoStack1.size(); i++) {
                        AppLog.verbose("undoStack =:" + ((Figure) (undoStack1.get(i))).toString());
                    }
                    for (int i = 0; i < currentStackToShowOnScreen1.size(); i++) {
                        AppLog.verbose("currentStackToShowOnScreen =:" + ((Figure) (currentStackToShowOnScreen1.get(i))).toString());
                    }
                    AppLog.verbose("------ : =============================");

                }
                // Same selection rule as after undo: the new top of the undo stack decides whether
                // the delete button and selection are shown or cleared.
                Figure oldFigure2 = null;
                List history3 = history2.undoStack;
                oldFigure2 = history3.size() > 0 ? (Figure) (history3.get(history3.size() - 1)) : null;
                if (oldFigure2 != null && oldFigure2.selected) {
                    currentEditingSurface2.showDeleteButton(oldFigure2);
                    history2.markSelected(oldFigure2);
                }
                else {
                    currentEditingSurface2.hideDeleteButton();
                    history2.clearSelection();
                }
                // As with undo, the surface is redrawn before the fragment refreshes its undo and
                // redo buttons.
                currentEditingSurface2.invalidate();
                ((PdfViewerFragment) (owner.owner)).updateUndoRedoButtons();
                return;
            default:
                // Any other kind toggles the drawer of the billing manager for this context and
                // then, when the toolbar has an owner, asks it to save the edit history.
                BillingManager.getContextInstance(view.getContext()).toggleDrawer();
                PdfToolbarListener host = this.owner.owner;
                if (host != null) {
                    ((PdfViewerFragment) host).saveEditHistory();
                }
        }
    }
}
