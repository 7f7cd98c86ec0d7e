/*
 * Chooses one candidate position per step so that the line through the chosen points is as short
 * as possible. posList holds each step's candidates. getPath has calcPath build every combination
 * into poss, scores each with calcDistance and keeps the shortest. The number of paths is the
 * product of the candidate counts, so four steps of three give 81.
 */
package com.velneren.roso.sdk.location.filter.position;

import com.velneren.roso.sdk.model.Position;

import java.util.ArrayList;
import java.util.List;

public class ShortestPathFilter {
	/**
	 * Holds every candidate path from the latest getPath call; it is null before the first call.
	 */
	private List<List<Position>> poss;
	
	private List<List<Position>> posList = null;
	
	public ShortestPathFilter(List<List<Position>> posList) {
		this.posList = posList;
	}
	
	public List<Position> getPath(){
		List<Position> path = new ArrayList<Position>();
		if(posList == null){
			return path;
		}
		int size = posList.size();
		// Zero or one step gives an empty path, not that step's candidates.
		if(size <= 1){
			return path;
		}
		// Paths are built from the last step backwards, so the result lists positions latest
		// first; the length does not depend on direction.
		poss = calcPath(null, size - 1);
		double err = Double.MAX_VALUE;
		for (List<Position> candidate : this.poss) {
			double w = calcDistance(candidate);
			
			// The strict comparison keeps the earliest of equally short paths. If any step has no
			// candidates, poss is empty and the empty path is returned.
			if(err > w){
				err = w;
				path = candidate;
			}
		}
		return path;
	}
	
	public List<List<Position>> getPoss() {
		return poss;
	}

	protected double calcDistance(List<Position> path){
		double w = 0;
		int size  = path.size();
		if(size <= 1){
			return w;
		}
		for (int i = 0; i < size; i++) {
			Position p0 = path.get(i);
			if(i + 1 == size){
				break;
			}
			Position p1 = path.get(i + 1);
			
			// Sums the plain X/Y segment lengths, so (0,0), (3,4), (3,0) give 5 + 4 = 9.
			w += Math.sqrt(Math.pow(p0.getPosX() - p1.getPosX(), 2) + Math.pow(p0.getPosY() - p1.getPosY(), 2));
		}
		return w;
	}
	
	protected List<List<Position>> calcPath(List<List<Position>> ps, int lv){
		if(lv < 0){
			return ps;
		}
		List<List<Position>> list = new ArrayList<List<Position>>();
		List<Position> lvPos = posList.get(lv);
		if(ps == null){
			for (Position p : lvPos) {
				List<Position> path = new ArrayList<Position>();
				path.add(p);
				list.add(path);
			}
		}else{
			for (List<Position> prefix : ps) {
				for (Position p : lvPos) {
					List<Position> path = new ArrayList<Position>();
					// Each extension copies its prefix so that sibling paths never share a list.
					path.addAll(prefix);
					path.add(p);
					list.add(path);
				}
			}
		}
		list = calcPath(list, lv - 1);
		return list;
	}

	public static void main(String[] args) {
		List<List<Position>> posList = new ArrayList<List<Position>>();
		List<Position> poss1 = new ArrayList<Position>();
		poss1.add(new Position(10, 12));
		poss1.add(new Position(11, 11));
		poss1.add(new Position(12, 12));
		posList.add(poss1);
		
		List<Position> poss2 = new ArrayList<Position>();
		poss2.add(new Position(13, 13));
		poss2.add(new Position(13, 12));
		poss2.add(new Position(14, 14));
		posList.add(poss2);
		
		List<Position> poss3 = new ArrayList<Position>();
		poss3.add(new Position(15, 16));
		poss3.add(new Position(17, 18));
		poss3.add(new Position(19, 22));
		posList.add(poss3);
		
		List<Position> poss4 = new ArrayList<Position>();
		poss4.add(new Position(22, 23));
		poss4.add(new Position(25, 23));
		poss4.add(new Position(23, 15));
		posList.add(poss4);
		
		long t1 = System.currentTimeMillis();
		ShortestPathFilter dataFilter = new ShortestPathFilter(posList);
		List<Position> path = dataFilter.getPath();
		
		System.err.println(System.currentTimeMillis() - t1);
		System.err.println(path);
	}
}
