/*
 * A scene node that owns an ordered list of child nodes and renders itself before rendering them
 * in list order. addChild takes a node out of its current parent's list first. removeChild also
 * releases the child, while clearChildren and release only empty the list.
 */
package scene;

import java.util.ArrayList;

import render.RenderContext;

public class Group extends Node{

	public ArrayList<Node> children = new ArrayList();

	
	@Override
	public void release()
	{
		children.clear();
		super.release();
	}
	
	
	public Group() {
		super();
	}

	public Group(int i, int j, int k, int l) {
		super(i, j, k, l);
	}

	public Group(int i, int j) {
		super(i, j);
	}

	/**
	 * The child is detached from its old parent's list without being released, then
	 * appended here.
	 */
	public void addChild(Node n)
	{
		// The current parent must be a Group. Re-adding an existing child moves it to the end of
		// the list.
		if( n.getParent() != null )
			( (Group)n.getParent() ).children.remove(n);
		children.add(n);
		n.setParent(this);
	}

	public ArrayList<Node> getChildren()
	{
		return children;
	}
	
	public void updateAll()
	{
		if (children == null)
			return;
		int q = children.size();
		for (int i = 0; i < q; i++)
		{
			Node n = children.get(i);
			if (n instanceof Group)
				((Group) n).updateAll();
		}
	}
	
	public void removeChild(Node n) {
		children.remove(n);
		n.release();
	}

	public void clearChildren()
	{
		children.clear();
	}

	@Override
	public void render(RenderContext canvas)
	{
		super.render(canvas);
		int q = children.size();
		for (int i = 0; i < q; i++)
			children.get(i).render(canvas);
	}

}
