/*
 * Top node of the hierarchy, holding its id, name, child groups and problems.
 */
package ch.ergon.bossard.arimsmobile.api.model.hierarchy;

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Site implements Serializable, HierarchyItem {

    private Long siteId;

    private String name;

    private List<Group> groups = new ArrayList<>();

    private List<ProblemDTO> problems = new ArrayList<>();

    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public Long getId() {
        return siteId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A null problems field is replaced by a stored empty list, so callers always get a list they
     * can change.
     */
    @Override
    public List<ProblemDTO> getProblems() {
        if (problems == null) {
            problems = new ArrayList<>();
        }
        return problems;
    }

    /**
     * Returns the name, which may be null, so a Site can be passed straight to list adapters.
     */
    @Override
    public String toString() {
        return getName();
    }
}
