/*
 * Immutable value pair holding a non-null address and district string.
 */
package com.solvevex.allloveagent.bean

data class AgentAreaBean(val address:String, val district:String)
