/*
 * Supplies a tabbed card's tab list by handing data to one of two DivTabsBinder conversions,
 * chosen by type.
 */
package tabs

import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi

// Library-internal member of the R8-merged tabs.TabInputAdapter (DivKit tabs input, types 1 and
// other: the tab list of a div-tabs view), moved here unchanged. Left out of the build: DivKit
// code that no screen of the app reaches.
class TabInputAdapterLib(val data:Any,val type:Int):BaseDivTabbedCardUi.Input<BaseDivTabbedCardUi.Input.Tab<*, *>> {
    /**
     * Each call converts data again; the adapter itself keeps only data and type.
     */
    override fun getTabs(): List<BaseDivTabbedCardUi.Input.Tab<*, *>> {
       return when(type)
        {
            // Type 1 requires data to be an ArrayList, other types any List; a mismatch throws
            // ClassCastException.
            1-> DivTabsBinder.a(data as ArrayList<*>)
           else -> DivTabsBinder.b(data as List<*>)
        }
    }
}
