/*
 * Common view of a hierarchy node: its id, display name and attached problems.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy;

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO;

import java.util.List;

public interface HierarchyItem {

    Long getId();

    String getName();

    List<ProblemDTO> getProblems();
}
