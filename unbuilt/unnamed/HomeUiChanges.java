/*
 * Immutable snapshot of home-screen UI state: the title, back button, long-tapped node, selection
 * mode and selected ids, two top-bar menu flags, and the popups. Changes are made by building a
 * new instance through copy$default, which takes each field either from its arguments or from an
 * existing instance; withPopups uses it to swap only the popups. equals, hashCode and toString
 * cover all eight fields.
 */
package unnamed;

import java.util.Set;

public final class HomeUiChanges implements UiChangeable {
   public final String title;
   public final boolean showBackButton;
   public final String longTappedNodeId;
   public final boolean isSelectionModeOn;
   public final Set selectedNodeIds;
   public final boolean shouldShowHomeTopBarMenu;
   public final boolean shouldShowSortingTopBarMenu;
   public final Popups popups;

   public HomeUiChanges(String title, boolean showBackButton, String longTappedNodeId, boolean isSelectionModeOn, Set selectedNodeIds, boolean shouldShowHomeTopBarMenu, boolean shouldShowSortingTopBarMenu, Popups popups) {
      // selectedNodeIds and popups must be non-null, and getClass() throws NullPointerException
      // otherwise. title and longTappedNodeId are not checked here, and equals and hashCode treat
      // longTappedNodeId as nullable.
      selectedNodeIds.getClass();
      popups.getClass();
      this.title = title;
      this.showBackButton = showBackButton;
      this.longTappedNodeId = longTappedNodeId;
      this.isSelectionModeOn = isSelectionModeOn;
      this.selectedNodeIds = selectedNodeIds;
      this.shouldShowHomeTopBarMenu = shouldShowHomeTopBarMenu;
      this.shouldShowSortingTopBarMenu = shouldShowSortingTopBarMenu;
      this.popups = popups;
   }

   /**
    * Each set bit in mask keeps the source's field and ignores the matching argument: 1 title, 2
    * showBackButton, 4 longTappedNodeId, 8 isSelectionModeOn, 16 selectedNodeIds, 32
    * shouldShowHomeTopBarMenu, 64 shouldShowSortingTopBarMenu, 128 popups. A mask of 0 builds the
    * copy entirely from the arguments.
    */
   public static HomeUiChanges copy$default(HomeUiChanges source, String title, boolean showBackButton, String longTappedNodeId, boolean isSelectionModeOn, Set selectedNodeIds, boolean shouldShowHomeTopBarMenu, boolean shouldShowSortingTopBarMenu, Popups popups, int mask) {
      if ((mask & 1) != 0) {
         title = source.title;
      }

      if ((mask & 2) != 0) {
         showBackButton = source.showBackButton;
      }

      if ((mask & 4) != 0) {
         longTappedNodeId = source.longTappedNodeId;
      }

      if ((mask & 8) != 0) {
         isSelectionModeOn = source.isSelectionModeOn;
      }

      if ((mask & 16) != 0) {
         selectedNodeIds = source.selectedNodeIds;
      }

      if ((mask & 32) != 0) {
         shouldShowHomeTopBarMenu = source.shouldShowHomeTopBarMenu;
      }

      if ((mask & 64) != 0) {
         shouldShowSortingTopBarMenu = source.shouldShowSortingTopBarMenu;
      }

      Popups newPopups = popups;
      if ((mask & 128) != 0) {
         newPopups = source.popups;
      }

      // The null checks run after the mask is applied, so a null selectedNodeIds or popups
      // argument is accepted when its bit selects the source's value.
      source.getClass();
      selectedNodeIds.getClass();
      newPopups.getClass();
      return new HomeUiChanges(title, showBackButton, longTappedNodeId, isSelectionModeOn, selectedNodeIds, shouldShowHomeTopBarMenu, shouldShowSortingTopBarMenu, newPopups);
   }

   @Override
   public final UiChangeable withPopups(Popups popups) {
      popups.getClass();
      // Mask 127 is 1+2+4+8+16+32+64, so every field except popups is copied from this instance
      // and the null and false placeholders are discarded. Bit 128 is clear, so the argument
      // becomes the new popups.
      return copy$default(this, (String)null, false, (String)null, false, (Set)null, false, false, popups, 127);
   }

   @Override
   public final Popups getPopups() {
      return this.popups;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HomeUiChanges)) {
         return false;
      } else {
         HomeUiChanges changes = (HomeUiChanges)other;
         if (!this.title.equals(changes.title)) {
            return false;
         } else if (this.showBackButton != changes.showBackButton) {
            return false;
         } else if (!EqualityHelper.areEqual(this.longTappedNodeId, changes.longTappedNodeId)) {
            return false;
         } else if (this.isSelectionModeOn != changes.isSelectionModeOn) {
            return false;
         } else if (!EqualityHelper.areEqual(this.selectedNodeIds, changes.selectedNodeIds)) {
            return false;
         } else if (this.shouldShowHomeTopBarMenu != changes.shouldShowHomeTopBarMenu) {
            return false;
         } else if (this.shouldShowSortingTopBarMenu != changes.shouldShowSortingTopBarMenu) {
            return false;
         } else {
            return EqualityHelper.areEqual(this.popups, changes.popups);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field joins a running 31-multiplier chain in declaration order. The booleans are
      // folded in through HashHelper.combine, and a null longTappedNodeId contributes 0.
      int result = HashHelper.combine(this.title.hashCode() * 31, 31, this.showBackButton);
      String nodeId = this.longTappedNodeId;
      int nodeIdHash;
      if (nodeId == null) {
         nodeIdHash = 0;
      } else {
         nodeIdHash = nodeId.hashCode();
      }

      result = HashHelper.combine((result + nodeIdHash) * 31, 31, this.isSelectionModeOn);
      result = HashHelper.combine((this.selectedNodeIds.hashCode() + result) * 31, 31, this.shouldShowHomeTopBarMenu);
      result = HashHelper.combine(result, 31, this.shouldShowSortingTopBarMenu);
      return this.popups.hashCode() + result;
   }

   @Override
   public final String toString() {
      String title = this.title;
      boolean showBackButton = this.showBackButton;
      String longTappedNodeId = this.longTappedNodeId;
      boolean isSelectionModeOn = this.isSelectionModeOn;
      Set selectedNodeIds = this.selectedNodeIds;
      boolean shouldShowHomeTopBarMenu = this.shouldShowHomeTopBarMenu;
      boolean shouldShowSortingTopBarMenu = this.shouldShowSortingTopBarMenu;
      Popups popups = this.popups;
      StringBuilder builder = new StringBuilder("HomeUiChanges(title=");
      builder.append(title);
      builder.append(", showBackButton=");
      builder.append(showBackButton);
      builder.append(", longTappedNodeId=");
      builder.append(longTappedNodeId);
      builder.append(", isSelectionModeOn=");
      builder.append(isSelectionModeOn);
      builder.append(", selectedNodeIds=");
      builder.append(selectedNodeIds);
      builder.append(", shouldShowHomeTopBarMenu=");
      builder.append(shouldShowHomeTopBarMenu);
      builder.append(", shouldShowSortingTopBarMenu=");
      builder.append(shouldShowSortingTopBarMenu);
      builder.append(", popups=");
      builder.append(popups);
      builder.append(")");
      return builder.toString();
   }
}
