/*
 * Binds a layout whose ScrollView root holds one required drawer view. bind finds that child by
 * ID; if it is absent, bind throws a NullPointerException naming the ID, otherwise it returns a
 * holder exposing the drawer.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.userinteraction.drawer.LanviTecDrawerPlusAppListView;

import resources.ViewIds;

public final class ContainerCrossPromotionBinding implements ViewBinding {
   private final ScrollView rootView;
   public final LanviTecDrawerPlusAppListView lanviTecDrawer;

   private ContainerCrossPromotionBinding(ScrollView rootView, LanviTecDrawerPlusAppListView lanviTecDrawer) {
      this.rootView = rootView;
      this.lanviTecDrawer = lanviTecDrawer;
   }

   public ScrollView getRoot() {
      return this.rootView;
   }

   /**
    * The root is cast to ScrollView only after the drawer is found, so a missing drawer is
    * reported before a wrong root type.
    */
   public static ContainerCrossPromotionBinding bind(View rootView) {
      int idx = ViewIds.lanviTecDrawer;
      LanviTecDrawerPlusAppListView lanviTecDrawer = (LanviTecDrawerPlusAppListView)ViewBindings.findChildViewById(rootView, idx);
      if(lanviTecDrawer == null) {
         throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(idx)));
      } else {
         return new ContainerCrossPromotionBinding((ScrollView)rootView, lanviTecDrawer);
      }
   }
}
