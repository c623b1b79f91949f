package app.session3;

import app.device.Device;
import java.util.List;
import kotlin.collections.EmptyList;

public final class StateHolder {
   public final n6.I_2 items;
   public final n6.I_2 selected;
   public final n6.I_2 enabled;
   public final n6.I_2 itemsAlias;
   public final n6.I_2 selectedAlias;
   public final n6.I_2 enabledAlias;

   /**
    * Mode 1 starts items as an empty list and any other mode starts it as null. Selected starts as
    * null and enabled starts as false.
    */
   public StateHolder(int mode) {
       Object defaultVal;
       switch (mode) {
           case 1:
               defaultVal = EmptyList.INSTANCE;
               break;
           default:
               defaultVal = null;
               break;
       }

       n6.I_2 flow = n6.y_2.b(defaultVal);
       this.items = flow;
       flow = n6.y_2.b(null);
       this.selected = flow;
       Boolean initial = false;
       flow = n6.y_2.b(initial);
       this.enabled = flow;
       // The aliases are the same flows, not copies, so writes through either side are shared.
       this.itemsAlias = this.items;
       this.selectedAlias = this.selected;
       this.enabledAlias = this.enabled;
   }

   public Device getItems() {
      return (Device) this.itemsAlias.getValue();
   }

   public boolean isEnabled() {
      return (Boolean) this.enabledAlias.getValue();
   }

   public void setItems(List<Device> items) {
      this.items.g(null, items);
   }
}
