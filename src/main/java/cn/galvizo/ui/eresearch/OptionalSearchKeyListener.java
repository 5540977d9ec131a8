/*
 * Watches keys in the optional screen's search box and, on Enter, hides the soft keyboard and
 * records the typed keyword on the owner.
 */
package cn.galvizo.ui.eresearch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OptionalSearchKeyListener implements View.OnKeyListener {
   final ERBlockAnalystOptional owner;

   OptionalSearchKeyListener(ERBlockAnalystOptional optional) {
       this.owner = optional;
   }

   @Override
   public boolean onKey(View v, int keyCode, KeyEvent event) {
       // Enter arrives as both a down and an up event. The keyboard is hidden on each, but the
       // keyword is read only on the up event, so it is taken once.
       if (keyCode == KeyEvent.KEYCODE_ENTER) {
           ((InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
               .hideSoftInputFromWindow(owner.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
           if (event.getAction() == KeyEvent.ACTION_UP) {
               owner.keyword = owner.searchEdit.getText().toString();
               if (owner.reports != null) {
                   // The refresh indicator is closed only when a report list exists.
                   owner.listView.onRefreshComplete();
               }
           }
       }
       // Returning false leaves the key unconsumed, so the edit box still handles Enter itself.
       return false;
   }
}
