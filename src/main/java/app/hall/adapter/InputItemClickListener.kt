package app.hall.adapter

import com.garnevio.xiangyue.repository.source.api.Input

class InputItemClickListener(
    private val inputsRef: List<Input>,
    private val adapter: SelectFemaleAdapter,
    private val position: Int,
    private val innerAdapterRef: InputAdapter
) : InputAdapter.InputItemListener {
    override fun onItemClick(itemPosition: Int) {
        // Index 0 excludes the others: choosing it clears the rest, and tapping it while chosen
        // changes nothing.
        if (itemPosition == 0) {
            if (!inputsRef[itemPosition].isChoose) {
                inputsRef.forEachIndexed { index, input ->
                    input.isChoose = index == 0
                }
            }
        } else {
            if (!inputsRef[itemPosition].isChoose) {
                if (inputsRef[0].isChoose) {
                    inputsRef[0].isChoose = false
                }
                inputsRef[itemPosition].isChoose = true
            } else {
                inputsRef[itemPosition].isChoose = false
                // Clearing the last chosen option makes index 0 chosen again.
                adapter.setDefaultSelect(inputsRef)
            }
        }
        adapter.onItemClickListener?.onItemClick(position, itemPosition)
        innerAdapterRef.notifyDataSetChanged()
    }
}
