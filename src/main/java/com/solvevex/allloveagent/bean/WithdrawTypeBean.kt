/*
 * Immutable withdraw-type entry; all five fields are non-null.
 */
package com.solvevex.allloveagent.bean

data class WithdrawTypeBean(
        val type:Int,
        val bind:Boolean,
        val logoRes:Int,
        val name:String,
        val desc:String
)
