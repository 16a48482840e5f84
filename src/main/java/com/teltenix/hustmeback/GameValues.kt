package com.teltenix.hustmeback

// Game state that BeastsFragment reads and writes

/** The player's points, starting with these. */
var SCORE = 1000

var bet = 10

/** Multiplies a line win; pairs raise it. */
var bonus = 1.0

/** Reels that have reported their end in this spin. */
var countDown = 0

/** Spins draw random symbols only while this is true. */
const val IS_RANDOM = true

/** The last symbol id. */
const val SPIN_TYPE = 11

var IS_ONLINE = false

var IS_MESSAGE_SEND = false

/** A checked page that holds this word keeps the game on screen. */
const val CHECK_WORD = "hustmeback"

/** The remote-config key of the address to check is hideReqKey1 + hideReqKey2. */
const val hideReqKey1 = "check_"
const val hideReqKey2 = "address"
