package com.zalnolin.touchpoint.fragments;

// Listens for the standard search key when receiving raw key events.
public final class SearchKeyListener implements android.content.DialogInterface.OnKeyListener
{
   /**
    * Consumes only the first search key event. Repeats and all other keys return false and go on
    * to default handling.
    */
   public final  boolean
    onKey(android.content.DialogInterface dialogInterface, int keyCode, 
          android.view.KeyEvent keyEvent)
    {
        return keyCode ==
                android.view.KeyEvent.KEYCODE_SEARCH &&
                keyEvent.getRepeatCount() == 0;
    }
}
