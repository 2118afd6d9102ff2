/*
 * Lets ad code post UiAction work to the UI thread, optionally after a delay, and cancel it.
 */
package com.zenrolio.foundation.advertising;

import ui.UiAction;

public interface IAdExecutionContext {
   void scheduleOnUiThread(UiAction action);

   void scheduleOnUiThread(UiAction action, int delay);

   void cancelAction(UiAction action);
}
