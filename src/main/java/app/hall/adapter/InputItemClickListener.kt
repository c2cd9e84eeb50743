/*
 * Handles taps on one option grid inside a SelectFemaleAdapter row. Option 0 acts as an exclusive
 * default and the other options can be combined, so selecting any other option clears option 0. If
 * the last selected option is turned off, option 0 is selected again. After updating the flags, it
 * reports the row and option index to the outer listener and redraws the grid.
 */
package app.hall.adapter

import com.garnevio.xiangyue.repository.source.api.Input

class InputItemClickListener(
    private val inputs: List<Input>,
    private val adapter: SelectFemaleAdapter,
    private val position: Int,
    private val innerAdapter: InputAdapter
) : InputAdapter.InputItemListener {
    override fun onItemClick(itemPosition: Int) {
        if (itemPosition == 0) {
            // Tapping option 0 selects only it, and tapping it again while it is selected changes
            // nothing.
            if (!inputs[itemPosition].isChoose) {
                inputs.forEachIndexed { index, input ->
                    input.isChoose = index == 0
                }
            }
        } else {
            // For example, with [0 on, 1 off, 2 off], tapping 2 gives [0 off, 2 on].
            if (!inputs[itemPosition].isChoose) {
                if (inputs[0].isChoose) {
                    inputs[0].isChoose = false
                }
                inputs[itemPosition].isChoose = true
            } else {
                inputs[itemPosition].isChoose = false
                // Tapping 2 again turns every option off, so setDefaultSelect turns option 0 back
                // on.
                adapter.setDefaultSelect(inputs)
            }
        }
        adapter.onItemClickListener?.onItemClick(position, itemPosition)
        innerAdapter.notifyDataSetChanged()
    }
}
