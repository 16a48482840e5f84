package com.teltenix.hustmeback

/** A reel (SlotFrame) reports through this that its spin has stopped. */
interface EventEnd {
    fun eventEnd(result: Int, count: Int)
}
