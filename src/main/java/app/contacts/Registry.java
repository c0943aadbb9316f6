/*
 * Carries no state; ServiceSettings creates one per readable item and lists it.
 */
package app.contacts;

import java.util.ArrayList;

public final class Registry 
{
   public static final ArrayList<Registry> instances = new ArrayList<Registry>();
   
   public Registry() {
      
   }
}
