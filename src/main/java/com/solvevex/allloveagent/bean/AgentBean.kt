/*
 * Mutable agent record whose fields are all non-null and can be reassigned after construction.
 */
package com.solvevex.allloveagent.bean

data class AgentBean(
    var portrait: String,
    var username: String,
    var agentArea: String,
    var createTime: String,
    var identityLevel: String,
    var phone: String,
    var userId: String,
    var villageNum: Int
)
