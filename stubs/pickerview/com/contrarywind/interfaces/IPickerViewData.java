/*
 * Stand-in for the Android-PickerView library, which no registry here serves: only the members
 * this app calls. An option that supplies its own label; other options show toString().
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
