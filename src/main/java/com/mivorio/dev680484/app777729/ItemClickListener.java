package com.mivorio.dev680484.app777729;

/**
 * Told of a tap on a grid item, by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
