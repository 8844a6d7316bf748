/*
 * A BaseContainer with no additions of its own.
 */
package ai.mr.mapper.pr;

import ai.mr.container.BaseContainer;

public class StatContainer extends BaseContainer {
}
