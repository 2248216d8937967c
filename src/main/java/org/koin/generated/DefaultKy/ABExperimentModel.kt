/*
 * Holds an untyped experiments list and a Long createdAt, printed by toString.
 */
package org.koin.generated.DefaultKy

class ABExperimentModel(val experiments: List<*>, val createdAt: Long) {
    override fun toString(): String {
        return "ABExperimentModel(experiments=$experiments, createdAt=$createdAt)"
    }
}
