/*
 * Inherits all of BaseContainer's behaviour unchanged and declares no members.
 */
package ai.mr.container;

public class QueryContainer extends BaseContainer {
}
