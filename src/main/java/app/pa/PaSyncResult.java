/*
 * Reports whether the feature is enabled and whether the stored frequency changed.
 */
package app.pa;

public class PaSyncResult {
   public boolean paEnabled;
   public boolean frequencyChanged;

   public PaSyncResult(boolean paEnabled, boolean frequencyChanged, int frequency) {
      this.paEnabled = paEnabled;
      this.frequencyChanged = frequencyChanged;
   }
}
