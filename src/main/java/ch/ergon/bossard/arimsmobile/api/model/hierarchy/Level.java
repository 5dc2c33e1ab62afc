/*
 * Hierarchy depth from SITE down to RACK; the comparisons depend on the order of the constants.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy;

public enum Level {
    SITE, GROUP, LOCATION, RACK;

    /**
     * Returns null after RACK, the last level.
     */
    public Level nextLevel() {
        int index = this.ordinal() + 1;
        Level[] values = Level.values();
        return index < values.length ? values[index] : null;
    }

    /**
     * Strict comparison: GROUP.isNotMaxLevel(GROUP) is false, while GROUP.maxLevelNotPassed(GROUP)
     * is true.
     */
    public boolean isNotMaxLevel(Level maxLevel) {
        return this.ordinal() < maxLevel.ordinal();
    }

    public boolean maxLevelNotPassed(Level maxLevel) {
        return this.ordinal() <= maxLevel.ordinal();
    }
}
