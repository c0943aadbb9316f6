/*
 * Mutable holder for one pager page's position, width factor, offset and container.
 */
package app.pager;

import android.view.ViewGroup;

public final class PageInfo 
{
   public float widthFactor;
   public float offset;

   public ViewGroup container;

   public int position;
   public boolean decor;
}
