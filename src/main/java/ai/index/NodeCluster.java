package ai.index;

import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A node and its neighbours. Clusters with the same nodes are equal, whatever their probability.
 */
@Getter
@EqualsAndHashCode(of = "nodes")
public class NodeCluster {
	private final Set<Integer> nodes;
	@Setter
	private double probability;

	public NodeCluster(Set<Integer> nodes) {
		this.nodes = nodes;
	}
}
