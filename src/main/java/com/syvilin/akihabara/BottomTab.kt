/*
 * Five bottom-bar tab values, with ADD where Tab has USER.
 */
package com.syvilin.akihabara

enum class BottomTab { HOME, LAUNCHES, LIBRARY, ADD, ADMIN }
