@file:JvmName("SlotFrameKt")

package com.teltenix.hustmeback

// Symbol ids stored in the reel image tags
const val IN_YAN = 11

const val BLUE_PAW = 10

const val GREEN_PAW = 9

const val COINS = 8

const val RED_SYMBOL = 7

const val GREEN_SYMBOL = 6

const val BOTLE = 5

const val A = 4

const val K = 3

const val Q = 2

const val J = 1

/**
 * Ids run 0 to 11 with no gaps, and each has a drawable in setImage.
 */
const val TEN = 0
