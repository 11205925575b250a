// Stand-in for the agent framework's goal status: how a goal ended.
package com.action;

public enum GoalStatus {
	SUCCEEDED, FAILED
}
