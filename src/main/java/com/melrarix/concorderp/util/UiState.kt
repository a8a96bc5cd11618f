package com.melrarix.concorderp.util

/** State of a piece of work a screen waits on: running, done, or failed with a message. */
sealed class UiState {
    object Loading : UiState()
    object Success : UiState()
    data class Error(val message: String) : UiState()
}
