// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): an option that gives its own display text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
