/*
 * Fills two static int tables when the class initializes, each sized from OptionKind.values; every
 * written slot holds its own index and other slots stay 0.
 */
package app.measurement;

import app.util.OptionKind;

// Lookup tables mapping ordinals to switch case labels.
public abstract class EnumSwitchMap
{
   /**
    * Must hold at least 5 entries, or writing slot 4 throws and class initialization fails.
    */
   public final static int[] nullOrdinalMap = new int[OptionKind.values(5).length];
   public final static int[] largeOrdinalMap;
   
   static
   {
      // Separate try blocks let a NoSuchFieldError skip just one slot, leaving it 0.
      try
      {
         nullOrdinalMap[1]= 1;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         nullOrdinalMap[2]= 2;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         nullOrdinalMap[3]= 3;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         nullOrdinalMap[4]= 4;
      }
      catch (NoSuchFieldError e)
      { }

      // Must hold at least 7 entries; for example, slot 6 becomes 6 while slot 0 stays 0.
      largeOrdinalMap = new int[OptionKind.values(7).length];
      try
      {
         largeOrdinalMap[1]= 1;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         largeOrdinalMap[2]= 2;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         largeOrdinalMap[3]= 3;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         largeOrdinalMap[4]= 4;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         largeOrdinalMap[5]= 5;
      }
      catch (NoSuchFieldError e)
      { }
      try
      {
         largeOrdinalMap[6]= 6;
      }
      catch (NoSuchFieldError e)
      { }
   }
}
