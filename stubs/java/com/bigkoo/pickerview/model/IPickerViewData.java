/*
 * Stand-in for Android-PickerView 3.x's IPickerViewData (not served by any registry): an option
 * that gives the text OptionsPickerView shows for it. It is not part of the app; README names it.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
