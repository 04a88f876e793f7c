package Optimizer.Parameter.Type;

import java.util.Vector;

/**
 * The groups of a SetOfOptions parameter, one gene per group.
 */
public class OptionsSet extends Vector<ItemGroup> {
    private static final long serialVersionUID = 1L;
}
