package com.solvevex.allloveagent.bean

/**
 * One selectable feedback problem type from user/problem/listProblemEnums; isSelected is local UI state, not from the server.
 */
data class ProblemTypeInfo(
    val name: String?,
    val label: String?,
    val image: String?,
    val switchImage: String?
) {
    var isSelected: Boolean = false
}
