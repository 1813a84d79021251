package br.com.gardaza.passenger.drivermachine.servico.rota;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * Alternative routes between two points, each with its distance in metres and duration in
 * seconds. The averages are whole numbers and 0 when there is no route.
 */
public class RotasObj implements Serializable {

	private static final long serialVersionUID = 3305873212917045513L;

	private List<Rota> rotas = new ArrayList<>();

	public List<Rota> getRotas() {
		return this.rotas;
	}

	public void addRota(long distanciaMetros, long duracaoSegundos) {
		this.rotas.add(new Rota(distanciaMetros, duracaoSegundos));
	}

	public long getMediaDistancias() {
		return media(Rota::getDistancia);
	}

	public long getMediaDuracao() {
		return media(Rota::getDuracao);
	}

	private long media(ToLongFunction<Rota> valor) {
		return this.rotas.isEmpty() ? 0 : this.rotas.stream().mapToLong(valor).sum() / this.rotas.size();
	}

	public static class Rota implements Serializable {

		private static final long serialVersionUID = -8010934570260921742L;

		private long distancia;
		private long duracao;

		public Rota(long distancia, long duracao) {
			this.distancia = distancia;
			this.duracao = duracao;
		}

		public long getDistancia() {
			return this.distancia;
		}

		public long getDuracao() {
			return this.duracao;
		}
	}
}
