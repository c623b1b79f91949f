/*
 * Holds three observable values as MutableStateFlows: an items value whose start depends on the
 * mode, a selection starting null and an enabled flag starting false. Each alias field refers to
 * the same flow object as its counterpart, so a write through either name is seen through both.
 */
package app.session3;

import app.device.Device;
import java.util.List;
import kotlin.collections.EmptyList;

public final class StateHolder {
   public final kotlinx.coroutines.flow.MutableStateFlow items;
   public final kotlinx.coroutines.flow.MutableStateFlow selected;
   public final kotlinx.coroutines.flow.MutableStateFlow enabled;
   public final kotlinx.coroutines.flow.MutableStateFlow itemsAlias;
   public final kotlinx.coroutines.flow.MutableStateFlow selectedAlias;
   public final kotlinx.coroutines.flow.MutableStateFlow enabledAlias;

   public StateHolder(int mode) {
       Object defaultVal;
       switch (mode) {
           // Mode 1 starts items as the empty list; every other mode starts it as null.
           case 1:
               defaultVal = EmptyList.INSTANCE;
               break;
           default:
               defaultVal = null;
               break;
       }

       kotlinx.coroutines.flow.MutableStateFlow flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(defaultVal);
       this.items = flow;
       flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
       this.selected = flow;
       Boolean initial = false;
       flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initial);
       this.enabled = flow;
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

   /**
    * Writes the items flow directly; StateFlow collectors are notified only when the new list is
    * unequal to the current value.
    */
   public void setItems(List<Device> items) {
      this.items.setValue(items);
   }
}
