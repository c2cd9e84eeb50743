/*
 * Relays like-item clicks from the adapter to MeLikeFragment.onItemClick, passing along the owning
 * fragment.
 */
package app.like.me

import like.adapter.LikeAdapter

class LikeItemForwarder(val owner: MeLikeFragment) : LikeAdapter.OnLikeItemListener {
    override fun forwardItemClick(position: Int) {
        MeLikeFragment.onItemClick(owner, position)
    }
}
