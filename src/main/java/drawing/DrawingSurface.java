/*
 * A custom Android view that draws and edits annotation figures (arrows, freehand paths,
 * rectangles and text) over a RelativeLayout, keeping finished figures in a FigureHistory and the
 * in-progress one in currentFigure. onTouch maps each touch to unscaled figure coordinates. A down
 * either selects the last figure under the point or starts a new figure chosen by mode; a move
 * drags a handle, translates the selection or extends the figure; an up commits it. Text is typed
 * in an overlaid edit field placed at the figure's scaled position, and commitText moves the
 * CommandManager label into a copy stored in the history. The CommandManager singleton is shared
 * state, holding pending text, the current selection and a saved color/mode/size that onDraw
 * restores once after figures.changed, while BillingManager's open flag gates all touch handling.
 */
package drawing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;
import android.text.Editable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import app.core.AppLog;
import app.dialog.ClickHandler;
import app.dialog.TextWatcherAdapter;
import app.figure.CommandManager;
import drawing.DeleteButton;
import app.figure.EditToolbar;
import app.figure.FigureHistory;
import app.figure2.ArrowFigure;
import app.figure2.Figure;
import app.figure2.PathFigure;
import app.figure2.RectFigure;
import app.figure2.TextFigure;
import billing.BillingManager;

import storage.AnnotationStore;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import util.DimensionUtils;

public final class DrawingSurface extends View implements View.OnTouchListener {

   /**
    * Used for arrow, path and text figures whenever color is -1; defaultShapeColor plays the same
    * role for rectangles.
    */
   public static int defaultPenColor;
   public static int defaultShapeColor;
   public final Context context;
   /**
    * -1 means "no chosen color", so each new figure falls back to defaultPenColor or
    * defaultShapeColor.
    */
   public int color = -1;
   /**
    * Serves two roles: the stroke width of new paths (divided by scale) and, multiplied by
    * scaledDensity, the pixel text size of new text figures.
    */
   public int fontSize = 16;
   public final FMSEditText textInput;
   public DeleteButton deleteButton;
   public int initialValue;
   public Figure currentFigure;
   public FigureHistory figures;
   /**
    * Selects what a down on empty space creates: 0 arrow, 1 freehand path, 2 rectangle, and any
    * other value a text figure.
    */
   public int mode = 1;
   /**
    * The mode of the previous down that started a figure; the text branch reads it to tell a
    * repeated text tap from the first one.
    */
   public int lastMode = -1;
   /**
    * Figures are stored unscaled; this factor maps them to view pixels for drawing, for edit-field
    * margins and for the delete button.
    */
   public float scale = 1.0F;
   /**
    * Last position applied to a translated selection; it advances only by the integer part of each
    * move.
    */
   public float lastX;
   public float lastY;
   /**
    * Where the gesture began, used for the 20-unit threshold that sets moved.
    */
   public float downX;
   public float downY;
   public boolean keyboardHidden = true;
   /**
    * Flipped by each text-mode tap that follows another text-mode tap; while true no edit field is
    * shown and the new figure is not started.
    */
   public boolean editLocked = false;
   public AnnotationStore drawingListener;
   /**
    * Set by a down that hit no figure; move and up extend and finish currentFigure only while it
    * is set.
    */
   public boolean strokeActive = false;
   /**
    * While true onTouch returns false for every event, leaving them to other listeners.
    */
   public boolean pinchMode = false;
   public boolean hasSelection = false;
   public boolean draggingHandle = false;
   public int handleIndex = -1;
   public Figure selectedFigure = null;
   public final RelativeLayout layout;
   /**
    * Tells a tap from a drag: set once the touch has gone more than 20 units from the down point
    * on either axis, cleared on down and up.
    */
   public boolean moved = false;

   /**
    * Builds the hidden text field and adds it to the given layout so it floats over this view;
    * text mode and text editing later set its margins, size and visibility.
    */
   public DrawingSurface(Context context, int initialValue, RelativeLayout layout) {
      super(context);
      this.context = context;
      this.initialValue = initialValue;
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.setOnTouchListener(this);
      this.layout = layout;
      this.textInput = new FMSEditText(context);
      this.textInput.setHintAndDescription("Enter Text");
      this.textInput.setImeOptions(268435462);
      this.textInput.setBackgroundColor(0);
      this.textInput.setGravity(80);
      this.textInput.setIncludeFontPadding(false);
      this.textInput.setPadding(0, 0, 0, 0);
      // Kept invisible until a text figure is created or edited.
      this.textInput.setVisibility(4);
      this.textInput.setOnEditorActionListener(new EditorActionHandler(0, this));
      this.textInput.setOnFocusChangeListener(new FocusChangeHandler(this));
      this.textInput.addTextChangedListener(new TextWatcherAdapter(1, this));
      // Wrap-content size with zero margins; the margins are replaced later to place the field
      // over the figure.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
      params.setMargins(0, 0, 0, 0);
      layout.addView((View) this.textInput, (ViewGroup.LayoutParams) params);

}

   public void setColor(int newColor) {
      this.color = newColor;
   }

   public void setSize(int newSize) {
      this.fontSize = newSize;
   }

   /**
    * Acts only on a shown-to-hidden transition, committing any text figure first so the typed
    * label is stored before the field disappears; the new state is recorded in every case.
    */
   public void setKeyboardHidden(boolean isHidden) {
      if(this.keyboardHidden == false && isHidden == true) {
         if(this.currentFigure instanceof TextFigure) {
            this.commitText();
         }

         this.invalidate();
         this.hideKeyboard();
         this.textInput.setVisibility(4);
         Log.v("DrawingSurface", "setKeyboardHidden");
      }

      this.keyboardHidden = isHidden;
   }

   /**
    * Stores the flag; when it is false during an active stroke, the stroke is dropped by swapping
    * currentFigure for an EditTextDelegate and pinchMode is then set to true.
    */
   public void setPinchModeOff(boolean bool) {
      this.pinchMode = bool;
      if (strokeActive) {
         if (bool == true) return;
         strokeActive = false;
         currentFigure = new EditTextDelegate();
         pinchMode = true;
      }
   }

   /**
    * Stores the zoom and redraws; while a text figure is being typed, the edit field is resized
    * and moved to match. Example: text size 32 px, scale 1.5 and scaledDensity 2 give 48 px, set
    * as 24 sp; textTop 100 gives a top margin of 150.
    */
   public void setScaleDetector(float v) {
      this.scale = v;
      this.invalidate();
      if(this.currentFigure instanceof TextFigure && CommandManager.getInstance(this.context).pendingChange) {
         float textSize = ((TextFigure)this.currentFigure).paint.getTextSize() * this.scale;
         float fm = this.context.getResources().getDisplayMetrics().scaledDensity;
         this.textInput.setTextSize(textSize / fm);
         RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
         layout.topMargin = (int)(((TextFigure)this.currentFigure).textTop * this.scale);
         layout.leftMargin = (int)(((TextFigure)this.currentFigure).posX * this.scale);
         this.textInput.setLayoutParams((ViewGroup.LayoutParams)layout);
      }

   }

   @Override
   public final void onDraw(Canvas canvas) {
      // The restore block runs once per history change because the flag is cleared before anything
      // else.
      if(this.figures.changed) {
         this.figures.changed = false;

         // Restores the color, mode and size saved in the CommandManager, then reopens whichever
         // text editing was in progress.
         if(CommandManager.getInstance(this.context).hasSavedState) {
            AppLog.verbose("DrawingSurface::onDraw: hasSavedDrawingState = true");
            this.color = CommandManager.getInstance(this.context).savedColor;
            this.mode = CommandManager.getInstance(this.context).savedMode;
            this.fontSize = CommandManager.getInstance(this.context).savedSize;
            CommandManager savedState = CommandManager.getInstance(this.context);
            Figure selection = savedState.selectionActive ? savedState.selected : null;
            // With no label or no active selection, only pending new text in text mode is
            // reopened; otherwise the selected text figure is reopened with the saved label.
            if ((CommandManager.getInstance(context).label.length() <= 0 ||
                    selection == null)) {
               if (this.mode == 3) {
                  lastMode = 3;
                  if (CommandManager.getInstance(this.context).pendingChange) {
                     this.currentFigure = CommandManager.getInstance(this.context).pending;
                     Log.v("isInputModeOn", currentFigure.toString());
                     Log.v("", CommandManager.getInstance(context).label);
                     this.textInput.setText(CommandManager.getInstance(context).label);

                     Editable editable = this.textInput.getText();
                     if(editable != null) {
                        this.textInput.setSelection(editable.length());
                     }

                     this.textInput.setTextColor(this.color);
                     float textSize = ((TextFigure) this.currentFigure).paint.getTextSize() * this.scale;
                     float fm = this.context.getResources().getDisplayMetrics().scaledDensity;
                     this.textInput.setTextSize(textSize / fm);
                     RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
                     layout.topMargin = (int) (((TextFigure) this.currentFigure).textTop * this.scale);
                     layout.leftMargin = (int) (((TextFigure) this.currentFigure).posX * this.scale);
                     this.textInput.setLayoutParams(layout);
                     this.textInput.setVisibility(0);
                     this.textInput.requestFocus();
                     // The keyboard is shown from a timer 500 ms later rather than at once.
                     TimerTask task = new ShowKeyboardTask(this, this.textInput);
                     (new Timer()).schedule(task, 500L);
                     ((TextFigure) currentFigure).text = "";

                  }
               }
            } else {
               this.currentFigure = selection;
               this.showTextEditor(selection, CommandManager.getInstance(this.context).label);
               Editable editable = this.textInput.getText();
               if(editable != null) {
                  this.textInput.setSelection(editable.length());
               }
            }

            // The delete button is re-shown for every figure still marked selected; with none, the
            // history's selection is cleared.
            this.hideDeleteButton();
            boolean selected = false;


            for(int i = 0; i < this.figures.figures.size(); ++i) {
               if(((Figure) this.figures.figures.get(i)).selected) {
                  showDeleteButton(((Figure) this.figures.figures.get(i)));
                  selected = true;
               }

            }
            if(!selected) {
               this.figures.clearSelection();
            }

            // Resets the saved values to the same defaults as the fields (-1 and 16) so the
            // restore does not run again.
            CommandManager.getInstance(this.context).hasSavedState = false;
            CommandManager.getInstance(this.context).savedMode = -1;
            CommandManager.getInstance(this.context).savedColor = -1;
            CommandManager.getInstance(this.context).savedSize = 16;
         }

         this.invalidate();
      }

      // The canvas is scaled so figures draw in their unscaled coordinates; drawScale is also
      // passed to each figure.
      canvas.save();
      canvas.scale(this.scale, this.scale);
      FigureHistory history = this.figures;
      float drawScale = this.scale;
      ArrayList list = history.figures;
      if(list != null) {
         // Locks the figure list, the same lock taken by the hit test in onTouch.
         synchronized (list) {
            for (Figure figure : (ArrayList<Figure>) history.figures) {
               figure.draw(canvas, drawScale);
            }
         }
      }
      // The figure in progress is drawn over the history because it is not in the list yet.
      if(this.currentFigure != null) {
         this.currentFigure.draw(canvas, this.scale);
      }

      canvas.restore();

      // While BillingManager's open flag is set, each draw schedules another, so the view redraws
      // continuously.
      if(BillingManager.getContextInstance(this.context).open == true) {
         this.invalidate();
      }
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      Log.v("Dr surface onTouch","onTouch");

      PdfViewerFragment r;

      if(!this.pinchMode) {

         // Touches are handled only while BillingManager's open flag is set; otherwise they pass
         // through.
         if (BillingManager.getContextInstance(this.context).open) {
            float x_map;
            float y_map;

            // Coordinates are divided only when zoomed in. Example: scale 2 and a touch at (300,
            // 400) give (150, 200); at scale 0.5 the raw values are used unchanged.
            if (scale > 1) {
               x_map = event.getX() / scale;
               y_map = event.getY() / scale;
            } else {
               x_map = event.getX();
               y_map = event.getY();
            }

            switch (event.getActionMasked()) {
               // Down: try a handle of the current selection, then a figure hit test, and
               // otherwise start a new figure.
               case 0:
                  moved = false;
                  this.downX = x_map;
                  this.downY = y_map;
                  this.hideDeleteButton();
                  //pinch to zoom
                  if (event.getPointerCount() == 2) {
                     return false;
                  }
                  boolean touch_pen = false;
                  // handleAt returns -1 when the point is on no handle of the selected figure.
                  if (this.selectedFigure != null && this.hasSelection
                          && this.selectedFigure.selected) {
                     this.handleIndex = this.selectedFigure.handleAt(x_map, y_map);
                     if (this.handleIndex != -1) {
                        Log.v("Pressed on ", "" + handleIndex);
                        this.draggingHandle = true;
                        this.selectedFigure.moveHandle(x_map, y_map, this.handleIndex);
                        touch_pen = true;
                     } else {
                        // Missing every handle drops the selection so the hit test below can
                        // choose again.
                        this.draggingHandle = false;
                        this.hasSelection = false;
                     }
                  }

                  if (this.draggingHandle) {
                     return touch_pen;
                  }

                  // Selection state is cleared before the hit test so at most the newly hit figure
                  // becomes selected.
                  this.figures.clearSelection();
                  this.hideDeleteButton();
                  FigureHistory history = this.figures;
                  int x = (int) x_map;
                  int y = (int) y_map;
                  ArrayList list = history.figures;

                  Figure figure;

                  // the last figure under the touch point wins
                  if (history.figures.size() > 0) {
                     synchronized (list) {
                        figure = null;
                        // The loop keeps the last match; onDraw draws the list in order, so that
                        // is the figure painted on top.
                        for (int i = 0; i < history.figures.size(); ++i) {

                           if (((Figure) history.figures.get(i)).containsPoint(x, y)) {
                              figure = ((Figure) history.figures.get(i));

                              AppLog.verbose("wanted to be edited #" + i
                                      + ((Figure) history.figures.get(i)).toString());

                           }
                        }
                     }
                  } else {
                     figure = null;
                  }

                  // A hit only records the figure and the start point for move deltas; nothing is
                  // created.
                  this.selectedFigure = figure;
                  if (figure != null) {
                     this.lastX = x_map;
                     this.lastY = y_map;
                     hasSelection = true;
                     pinchMode = false;
                     strokeActive = false;
                     return true;
                  } else {
                     pinchMode = false;
                     hasSelection = false;
                     draggingHandle = false;
                     strokeActive = true;

                     Figure pathFigure;
                     // Starting a new figure clears the shared selection and commits any text
                     // still being typed.
                     CommandManager selectionState = CommandManager.getInstance(context);
                     selectionState.selected = null;
                     selectionState.selectionActive = false;
                     hideKeyboard();
                     if (currentFigure instanceof TextFigure) {
                        commitText();

                     }


                     switch (DrawingSurface.this.mode) {
                        case 0:
                           pathFigure = new ArrowFigure(color == -1 ? defaultPenColor : color);
                           currentFigure = pathFigure;
                           break;

                        case 1:
                           // Width is fontSize divided by scale, so 16 at scale 2 gives 8 unscaled
                           // units.
                           pathFigure = new PathFigure((int) (DrawingSurface.this.fontSize
                                   / scale), color == -1 ? defaultPenColor : color);
                           currentFigure = pathFigure;
                           break;
                        case 2:
                           pathFigure = new RectFigure(color == -1 ? defaultShapeColor : color);
                           currentFigure = pathFigure;
                           break;
                        default:
                           // Consecutive text-mode taps alternate: one commits the current text
                           // and hides the field, the next opens a new field.
                           if (lastMode == 3) {
                              editLocked = !editLocked;
                              if (currentFigure instanceof TextFigure) {
                                 commitText();
                                 hideKeyboard();
                              }


                              if (editLocked) {
                                 hideKeyboard();
                                 textInput.setVisibility(View.INVISIBLE);
                              }

                           }
                           if (!editLocked) {
                              textInput.setVisibility(VISIBLE);
                              textInput.setText("");
                              textInput.setTextColor(color);
                              textInput.setTextSize(((float) fontSize) * scale);
                              RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
                              // The field's margins use raw event coordinates because the layout
                              // is in view pixels, not figure units.
                              layout.topMargin = (int) event.getY();
                              layout.leftMargin = (int) event.getX();
                              textInput.setLayoutParams(layout);

                              textInput.requestFocus();
                              TimerTask keyboardTask = new ShowKeyboardTask(this, textInput);
                              (new Timer()).schedule(keyboardTask, 100L);
                              // Pixel text size is fontSize times scaledDensity, so 16 with a
                              // density of 2 gives 32.
                              int textSize = (int) ((float) fontSize
                                      * DrawingSurface.this.context.getResources()
                                      .getDisplayMetrics().scaledDensity);

                              currentFigure = new TextFigure(textSize, color == -1 ? defaultPenColor : color);
                              ((TextFigure) currentFigure).textTop = y_map;

                              // Marking the figure pending lets onDraw's restore and
                              // setScaleDetector find and reposition it.
                              CommandManager manager = CommandManager.getInstance(context);
                              Figure figure1 = currentFigure;
                              manager.pendingChange = true;
                              manager.pending = figure1;


                           }
                           break;
                     }


                     // When locked, no new figure is started, so start is skipped.
                     if (!editLocked) {
                        Figure currentFigure2 = currentFigure;
                        currentFigure2.start(x_map, y_map, (int) ((float) fontSize
                                        * DrawingSurface.this.context.getResources()
                                        .getDisplayMetrics().scaledDensity),
                                color == -1 ? defaultPenColor : color);
                     }

                     lastMode = mode;
                     invalidate();
                     return true;


                  }

               // Up: finish a selection gesture, finish a new figure, or decline the event.
               case 1:

                  if (this.hasSelection) {
                     if (this.selectedFigure != null) {
                        if (this.selectedFigure instanceof TextFigure) {
                           // A text figure tapped without moving is reopened for editing; one that
                           // was dragged keeps its selection like any other figure.
                           if (!moved) {
                              //text figure pressed
                              this.figures.clearSelection();
                              // The copy is edited and the original removed from the history by
                              // matching createdTime, so the text is not drawn twice.
                              this.currentFigure = this.selectedFigure.copy(false);
                              CommandManager manager = CommandManager.getInstance(context);
                              manager.selected = currentFigure;
                              manager.selectionActive = true;

                              for (int i = 0; i < this.figures.figures.size(); i++) {
                                 if (((Figure) this.figures.figures.get(i)).createdTime == this.currentFigure.createdTime) {
                                    this.figures.figures.remove(i);
                                 }
                              }
                              showTextEditor(this.currentFigure, ((TextFigure) this.currentFigure).text);
                           } else {
                              //text figure dragged or rotated
                              CommandManager manager = CommandManager.getInstance(context);
                              manager.selected = null;
                              manager.selectionActive = false;
                              if (this.draggingHandle) {
                                 this.selectedFigure.moveHandle(x_map, y_map, this.handleIndex);
                                 this.draggingHandle = false;
                              }

                              this.selectedFigure.selected = true;
                              showDeleteButton(this.selectedFigure);
                              if (this.moved) {
                                 // A copy of the moved figure goes onto the undo stack only when
                                 // the gesture passed the move threshold.
                                 this.figures.undoStack.add(this.selectedFigure.copy(false));
                              }
                           }
                        } else {
                           if (this.draggingHandle) {
                              this.selectedFigure.moveHandle(x_map, y_map, this.handleIndex);
                              this.draggingHandle = false;
                           }

                           this.selectedFigure.selected = true;
                           showDeleteButton(this.selectedFigure);
                           if (this.moved) {
                              this.figures.undoStack.add(this.selectedFigure.copy(false));
                           }
                        }
                     }

                     // Undo and redo buttons are refreshed through the fragment that owns
                     // BillingManager's toolbar holder.
                     r = (PdfViewerFragment) (((EditToolbar) BillingManager.getContextInstance(context).holder).owner);
                     r.updateUndoRedoButtons();
                  } else if (this.strokeActive && !this.editLocked) {

                     CommandManager manager = CommandManager.getInstance(context);
                     manager.selected = null;
                     manager.selectionActive = false;
                     this.strokeActive = false;
                     // The final point is applied before the figure is stored.
                     this.currentFigure.continueTo(x_map, y_map);

                     if (!(DrawingSurface.this.currentFigure instanceof TextFigure)) {
                        // Non-text figures are kept only if the touch moved past the threshold, so
                        // a bare tap adds nothing.
                        if (moved) {

                           this.figures.addFigure(this.currentFigure);

                        }
                     }

                     if (DrawingSurface.this.currentFigure instanceof TextFigure) {
                        // place the text baseline from the edit field's position
                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) DrawingSurface.this.textInput
                                .getLayoutParams();
                        // Builds the field's rectangle in unscaled units, sets the box height to
                        // the text height, centers it vertically and puts the baseline at that top
                        // minus ascent. Example at scale 1: top 100, field height 60, text height
                        // 40, ascent -30 give top 110 and posY 140.
                        int left = (int) (layout.leftMargin / scale);
                        int top = (int) (layout.topMargin / scale);
                        int right = DrawingSurface.this.textInput.getWidth() + left;
                        double topOffset = layout.topMargin / scale;
                        int bottom = (int) (Math.ceil(DrawingSurface.this.textInput.getHeight() / scale) + topOffset);
                        Rect rect = new Rect(left, top, right, bottom);
                        RectF bounds = new RectF(rect);
                        Paint paint = ((TextFigure) DrawingSurface.this.currentFigure).paint;
                        bounds.bottom = paint.descent() - paint.ascent();
                        float boundsTop = bounds.top;
                        float centeredTop = bounds.top = (rect.height() - bounds.bottom) / 2.0F + boundsTop;
                        ((TextFigure) DrawingSurface.this.currentFigure).posY = centeredTop - paint.ascent();
                        paint.ascent();
                     } else {
                        // A finished shape is in the history or discarded, so currentFigure is
                        // replaced and no longer drawn as in progress.
                        DrawingSurface.this.currentFigure = new EditTextDelegate();
                     }


                     r = (PdfViewerFragment) (((EditToolbar) BillingManager.getContextInstance(context).holder).owner);
                     r.updateUndoRedoButtons();
                     invalidate();
                  } else {
                     // Neither a selection nor a stroke: the event is declined.
                     moved = false;
                     return false;
                  }

                  moved = false;
                  return true;

               case 2:
                  //dragging state;
                  boolean bool = false;
                  if (this.hasSelection) {
                     if (this.selectedFigure != null) {
                        // A handle drag reshapes the figure; otherwise the whole figure is
                        // translated.
                        if (this.draggingHandle) {
                           this.selectedFigure.moveHandle(x_map, y_map, this.handleIndex);

                        } else {
                           float dx = x_map - this.lastX;
                           float dy = y_map - this.lastY;
                           // Deltas are cast to int before translating; the fraction left over
                           // stays for the next move.
                           this.selectedFigure.translate((int) dx, (int) dy);

                           // Example: lastX 10 and x 13.7 give dx 3.7, a translate by 3 and lastX
                           // 13; a later x of 14.2 then gives dx 1.2.
                           this.lastY += (int) dy;
                           this.lastX += (int) dx;
                        }
                     }

                     this.invalidate();
                     bool = true;
                  } else if (this.strokeActive && !this.editLocked) {
                     //create or edit figure
                     currentFigure.dragTo(x_map, y_map);

                     this.invalidate();
                     bool = true;
                  }
                  //ignore small moved
                  boolean movedX;
                  // The 20-unit threshold is in unscaled units, so at scale 2 it is 40 view
                  // pixels.
                  if (Math.abs(x_map - this.downX) > 20.0F) {
                     movedX = true;
                  } else {
                     movedX = false;
                  }

                  boolean movedY;
                  if (Math.abs(y_map - this.downY) > 20.0F) {
                     movedY = true;
                  } else {
                     movedY = false;
                  }

                  if (movedX || movedY) {
                     moved = true;
                  }
                  // True only when a selection or an active stroke used the move.
                  return bool;

               default:
                  return false;
            }
         } else {
            return false;
         }
      }
      return false;
   }

   public int getModeOfDrawingFigure() {
      return mode;
   }

   /**
    * Hides the keyboard by the edit field's window token; does nothing if the input service is
    * unavailable.
    */
   public final void hideKeyboard() {
      InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService("input_method");
      if(inputManager != null) {
         IBinder windowToken = this.textInput.getWindowToken();
         byte flags = 1;
         inputManager.hideSoftInputFromWindow(windowToken, flags);
      }
   }

   /**
    * The button is created lazily by showDeleteButton, so it may not exist yet.
    */
   public final void hideDeleteButton() {
      if(this.deleteButton != null) {
         this.deleteButton.setVisibility(4);
      }

   }

   /**
    * The figure must be a TextFigure and edittext non-null, since it is cast and its length is
    * read. Its text is emptied while the field shows it; the pixel size is converted to sp (32 px
    * at density 2 becomes 16) and the field is placed at the scaled textTop and posX.
    */
   public final void showTextEditor(Figure figure, String edittext) {
      TextFigure tfigure = (TextFigure) figure;
      tfigure.text = "";
      this.textInput.setVisibility(View.VISIBLE);

      this.textInput.setText(edittext);
      this.textInput.setTextColor(tfigure.paint.getColor());
      float textSize = tfigure.paint.getTextSize() * scale;
      float fm = this.context.getResources().getDisplayMetrics().scaledDensity;

      this.textInput.setTextSize(textSize / fm);
      RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
      layout.topMargin = (int) (((TextFigure) tfigure).textTop * scale);
      layout.leftMargin = (int) (((TextFigure) tfigure).posX * scale);

      this.textInput.setSelection(edittext.length());
      this.textInput.setLayoutParams(layout);
      this.textInput.requestFocus();
      TimerTask task = new ShowKeyboardTask(this, this.textInput);
      (new Timer()).schedule(task, 100L);
   }

   /**
    * A non-empty field decides whether to save, but the saved text is the CommandManager label,
    * and currentFigure must then be a TextFigure. A copy is stored, and the figure text, label and
    * field are then emptied so the next text starts blank.
    */
   public final void commitText() {
      Editable editable = this.textInput.getText();

      if(editable != null && editable.toString().length() != 0) {
         ((TextFigure)this.currentFigure).text = CommandManager.getInstance(this.context).label;
         this.figures.addFigure(this.currentFigure.copy(false));
         ((TextFigure)this.currentFigure).text = "";
         CommandManager.getInstance(this.context).label = "";
         this.textInput.setText("");
      } else {
         // drop a trailing text figure that was left empty
         FigureHistory history = this.figures;
         // The array length equals the list size; only the last entry is checked.
         int length = history.figures.toArray().length;
         if(length > 0) {
            ArrayList list = history.figures;
            length--;
            Object last = list.get(length);
            if(last instanceof TextFigure && ((TextFigure)last).text.equals("")) {
               list.remove(length);
            }
         }


      }


      // In both branches the undo buttons are refreshed and the pending text figure is released.
      PdfViewerFragment r = (PdfViewerFragment) (((EditToolbar) BillingManager.getContextInstance(this.context).holder).owner);
      r.updateUndoRedoButtons();
      CommandManager manager = CommandManager.getInstance(this.context);
      manager.pendingChange = false;
      manager.pending = null;
   }

   /**
    * The button side is a fraction of the display's smaller side: a tenth for size classes 1 and
    * 2, a seventh otherwise, so 1080 gives 108 or 154.
    */
   public final void showDeleteButton(Figure figure) {
      Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
      Point pt = new Point();
      display.getSize(pt);
      int smallerSide = Math.min(pt.x, pt.y);
      int button_size = 0;
      if (app.dialog.FMSActivity.sizeClass == 1 || app.dialog.FMSActivity.sizeClass == 2) {
         button_size = smallerSide / 10;
      } else {
         button_size = smallerSide / 7;
      }

      RelativeLayout.LayoutParams layout;
      // Created and added to the layout only once; later calls reuse it.
      if(this.deleteButton == null) {
         this.deleteButton = new DeleteButton(this.context);
         this.deleteButton.setImageResource(org.sccm.mobl.R.drawable.jreader_delete);
         this.deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
         layout = new RelativeLayout.LayoutParams(button_size, button_size);
         this.deleteButton.setLayoutParams(layout);
         this.deleteButton.setOnClickListener(new ClickHandler(4, this));
         this.deleteButton.setBackgroundColor(0);
         this.layout.addView(this.deleteButton);
         this.bringToFront();
      }
      this.layout.bringToFront();

      // The figure is kept as the button's tag and the button is centered on the figure's scaled
      // center. Example: center (200, 300), scale 1.5 and size 108 give top 396 and left 246.
      if(figure != null) {
         this.deleteButton.setTag(figure);
         layout = new RelativeLayout.LayoutParams(button_size, button_size);
         Point center = figure.getCenter();
         layout.topMargin = (int)(center.y * scale - button_size / 2);
         layout.leftMargin = (int)(center.x * scale - button_size / 2);
         this.deleteButton.setLayoutParams(layout);
         this.deleteButton.setVisibility(View.VISIBLE);
      }

   }
}
