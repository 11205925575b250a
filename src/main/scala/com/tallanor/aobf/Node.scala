package com.tallanor.aobf

import com.tallanor.DSFrame

/**
 * A node of the AND/OR search: its frame (the query, kb rule or fact; once solved, its conclusion),
 * its value (an estimate before it is solved, its belief after) and whether it is solved.
 */
class Node(var frame: DSFrame, var value: java.lang.Double, var solved: Boolean)
