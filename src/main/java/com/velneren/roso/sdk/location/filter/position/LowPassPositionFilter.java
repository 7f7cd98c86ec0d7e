/*
 * Reduces a list of positions to one point by a weighted sum of X and Y over the first
 * min(positions, weights) entries. Weights are applied as given and not normalised, so weights 0.5
 * and 0.5 on (10,20) and (20,40) give (15,30).
 */
package com.velneren.roso.sdk.location.filter.position;

import com.velneren.roso.sdk.model.Position;

import java.util.List;

public class LowPassPositionFilter {
	private List<Float> weights;
	public LowPassPositionFilter(List<Float> weights) {
		this.weights = weights;
	}
	public Position filter(List<Position> posList){
		if(posList == null || weights == null){
			return null;
		}
		int posSize = posList.size();
		if(posSize == 0){
			return null;
		}
		int weightSize = weights.size();
		if(weightSize == 0){
			return null;
		}
		
		if(posSize == 1){
			return posList.get(0);
		}
		
		int size = (weightSize > posSize) ? posSize : weightSize;
		
		float posX = 0 , posY = 0, posH = 0;
		// Because the loop counts down, its last assignment to posH comes from index 0.
		for (int i = size - 1; i >= 0; i--) {
			Position pos = posList.get(i);
			float weight = weights.get(i);
			
			posX += pos.getPosX() * weight;
			posY += pos.getPosY() * weight;
			
			posH = pos.getPosH();//高度不加权，取第一个位置的值
		}
		
		return new Position(Math.round(posX), Math.round(posY), Math.round(posH));
	}
}
