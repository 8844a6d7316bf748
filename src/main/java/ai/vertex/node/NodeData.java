package ai.vertex.node;

import java.math.BigInteger;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A node of the index: its global uid, its description and its aspect bits.
 */
@Getter
@AllArgsConstructor
public class NodeData {
	private final int UID;
	private final String desc;
	private final BigInteger subAspectJoins;
}
