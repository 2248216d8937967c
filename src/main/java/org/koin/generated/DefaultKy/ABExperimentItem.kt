/*
 * Holds an experiment name and group pair and prints both in its string form.
 */
package org.koin.generated.DefaultKy

class ABExperimentItem(val name: String, val group: String) {
                    override fun toString(): String {
                        return "ABExperimentModelItem(name='$name', group='$group')"
                    }
                }
