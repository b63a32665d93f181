/*
 * Three-level region tree in which a CityBean holds Children and each Children holds Children_2
 * entries; only label is non-null at every level, while parentId and value may be null.
 */
package com.solvevex.allloveagent.bean

/**
 * 城市bean
 */
data class CityBean(
    val parentId: Int?,
    val value: Int?,
    val label: String,
    val children: List<Children>
) {
    data class Children(
        val parentId: Int?,
        val value: Int?,
        val label: String,
        val children: List<Children_2>
    ) {
        /**
         * Last typed level: its children field is Any?, so deeper data has no fixed structure and
         * may be null.
         */
        data class Children_2(
            val parentId: Int?,
            val value: Int?,
            val label: String,
            val children: Any?
        ) {
            // Printed under the same name as the enclosing level.
            override fun toString(): String =
                "Children(parentId=$parentId, value=$value, label=$label, children=$children)"
        }
    }
}
